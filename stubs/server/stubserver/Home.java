package stubserver;

/**
 * Stand-in server, the main screen, its home tab, the user's own pages and messages.
 */
class Home {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("home");
    }
}
