package stubserver;

/**
 * Stand-in server, the meetings module (rest area).
 */
class Meetings {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("meetings");
    }
}
