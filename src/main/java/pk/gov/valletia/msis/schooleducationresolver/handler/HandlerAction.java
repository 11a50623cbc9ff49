/*
 * Carries an action code, an error code and a message; they stay -1, -1 and null until a caller
 * sets them.
 */
package pk.gov.valletia.msis.schooleducationresolver.handler;

public class HandlerAction {
    public int handlerActionCode = -1;
    public int handlerErrorCode = -1;

    public String handlerActionString = null;
}
