// Stand-in for materialhelptutorial's TutorialItem (the library is not served): one page of the
// tutorial, with only the constructor the app calls.
package za.co.riggaroo.materialhelptutorial;

import android.os.Parcel;
import android.os.Parcelable;

public class TutorialItem implements Parcelable {
    private final String titleText;
    private final String subTitleText;
    private final int textColor;
    private final int backgroundColor;
    private final int foregroundImageRes;
    private final int backgroundImageRes;

    public TutorialItem(String titleText, String subTitleText, int textColor, int backgroundColor,
                        int foregroundImageRes, int backgroundImageRes) {
        this.titleText = titleText;
        this.subTitleText = subTitleText;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.foregroundImageRes = foregroundImageRes;
        this.backgroundImageRes = backgroundImageRes;
    }

    @Override
    public String toString() {
        return titleText + "\n" + subTitleText;
    }

    protected TutorialItem(Parcel in) {
        this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleText);
        dest.writeString(subTitleText);
        dest.writeInt(textColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(foregroundImageRes);
        dest.writeInt(backgroundImageRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        public TutorialItem createFromParcel(Parcel in) { return new TutorialItem(in); }

        public TutorialItem[] newArray(int size) { return new TutorialItem[size]; }
    };
}
