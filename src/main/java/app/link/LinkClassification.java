/*
 * Immutable pair of an optional label and an applink flag. toString gives "Applink(x)" for label x
 * with the flag set, and "Unclassified" for no label and no flag.
 */
package app.link;

public final class LinkClassification {
    public final String label;
    public final boolean isApplink;

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append(this.isApplink ? "Applink" : "Unclassified");

        if (this.label != null) {
            out.append("(").append(this.label).append(")");
        }
        return out.toString();
    }

    public LinkClassification(String label, boolean isApplink, com.facebook.appevents.cloudbridge.b_2 unused) {
        this.label = label;
        this.isApplink = isApplink;
    }
}
