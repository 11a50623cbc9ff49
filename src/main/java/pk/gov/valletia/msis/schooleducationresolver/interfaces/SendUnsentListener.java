package pk.gov.valletia.msis.schooleducationresolver.interfaces;

/**
 * Told which row of the unsent list should be sent now.
 */
public interface SendUnsentListener {
    void submitComplaint(int position);
}
