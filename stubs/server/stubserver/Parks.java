package stubserver;

/**
 * Stand-in server, maker park, e-learning, mental-health care.
 */
class Parks {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("parks");
    }
}
