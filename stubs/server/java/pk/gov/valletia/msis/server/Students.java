package pk.gov.valletia.msis.server;

/** The stand-in's endpoints for students, attendance, transfers in and out, sections, targets, PEC (T1-T13). */
final class Students {

    private Students() {
    }

    static void register() {
    }
}
