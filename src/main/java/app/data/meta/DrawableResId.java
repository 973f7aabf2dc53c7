/*
 * Wraps a single int as an ImageSource with value equality: equals and hashCode both use only
 * resId, so two instances with the same id match as map keys and in list searches.
 */
package app.data.meta;


public final class DrawableResId extends ImageSource {

    public final int resId;

    public DrawableResId(int i) {
        this.resId = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrawableResId)) {
            return false;
        }
        return this.resId == ((DrawableResId) obj).resId;
    }

    public final int hashCode() {
        return this.resId;
    }

    public final String toString() {
        // The printed label is DrawableRes, not the class name, so log searches need that text.
        return "DrawableRes(resId=" + this.resId + ")";
    }
}
