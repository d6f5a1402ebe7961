package stubserver;

/**
 * Stand-in server, the service hall: hardship aid, suggestions and appeals, surveys.
 */
class ServiceHall {

    static void register(StubServer s) throws java.io.IOException {
        s.seed("service");
    }
}
