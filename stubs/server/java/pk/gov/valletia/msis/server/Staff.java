package pk.gov.valletia.msis.server;

/** The stand-in's endpoints for teachers and support staff (E1-E7). */
final class Staff {

    private Staff() {
    }

    static void register() {
    }
}
