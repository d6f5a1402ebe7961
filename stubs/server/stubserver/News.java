package stubserver;

/**
 * Stand-in server, news lists, articles, comments, search and section pages.
 */
class News {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("news");
    }
}
