package pk.gov.valletia.msis.server;

/** The stand-in's endpoints for education officers' stats, results, watchlists, census list (A1-A9). */
final class Officers {

    private Officers() {
    }

    static void register() {
    }
}
