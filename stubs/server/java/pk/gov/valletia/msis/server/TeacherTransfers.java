package pk.gov.valletia.msis.server;

/** The stand-in's endpoints for teacher login, profile and transfers (R1-R8). */
final class TeacherTransfers {

    private TeacherTransfers() {
    }

    static void register() {
    }
}
