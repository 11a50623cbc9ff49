package pk.gov.valletia.msis.server;

/** The stand-in's endpoints for the complaints module (X1-X6). */
final class Complaints {

    private Complaints() {
    }

    static void register() {
    }
}
