package stubserver;

/**
 * Stand-in server, the staff community: groups, topics, posts, chat rooms, videos, audio, activities.
 */
class Community {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("community");
    }
}
