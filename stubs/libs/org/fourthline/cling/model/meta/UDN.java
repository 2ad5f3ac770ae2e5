/* Stand-in for UDN (unique device name) of Cling (org.fourthline.cling, not served). */
package org.fourthline.cling.model.meta;

public class UDN {
    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString;
    }

    public String getIdentifierString() {
        return identifierString;
    }
}
