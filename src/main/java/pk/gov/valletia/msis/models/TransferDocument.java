/*
 * Serializable holder for one attached document's type, name, extension, location and content, all
 * kept as strings.
 */
package pk.gov.valletia.msis.models;

import java.io.Serializable;

public class TransferDocument implements Serializable {
    /**
     * Every field starts as an empty string rather than null, so a fresh document returns empty
     * text from each getter. A setter given null does store null.
     */
    private String documentType = "";
    private String documentUrl = "";
    private String documentName = "";
    /**
     * The content is held as a String, not a byte array, so any conversion to or from raw bytes is
     * done by the code that fills or reads it.
     */
    private String documentBytes = "";
    private String documentExt = "";

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public String getDocumentBytes() {
        return documentBytes;
    }

    public void setDocumentBytes(String documentBytes) {
        this.documentBytes = documentBytes;
    }

    public String getDocumentExt() {
        return documentExt;
    }

    public void setDocumentExt(String documentExt) {
        this.documentExt = documentExt;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }
}
