package pk.gov.valletia.msis.server;

/** The stand-in's endpoints for school information, trees, tablets, census, sanctioned posts (S1-S12). */
final class SchoolInfo {

    private SchoolInfo() {
    }

    static void register() {
    }
}
