/*
 * Describes the root child a navigation fragment starts with: its class, the arguments bundle used
 * to instantiate it, and the tag it is added under. CREATOR rebuilds it from a Parcel through the
 * Parcel constructor. It compares and hashes on all three fields.
 */
package test.com.androidnavigation.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class FragmentInfo implements Parcelable {
    public Class rootViewController;
    public transient Bundle arguments;
    public String rootViewControllerTag;

    public FragmentInfo(Class rootViewController, Bundle arguments, String rootViewControllerTag) {
        this.rootViewController = rootViewController;
        this.rootViewControllerTag = rootViewControllerTag;
        this.arguments = arguments;
    }
    
    /**
     * Compares field by field and is null-safe; only the exact FragmentInfo class matches.
     * Arguments use Bundle's equals, which is Object identity, so two bundles built separately
     * with the same contents differ.
     */
    @Override
    public boolean equals( Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || FragmentInfo.class != o.getClass()) {
            return false;
        }

        FragmentInfo that = ( FragmentInfo) o;
        if (rootViewController != null ? !rootViewController.equals(that.rootViewController) :
            that.rootViewController != null) {
            return false;
        }
        if (rootViewControllerTag != null ?
            !rootViewControllerTag.equals(that.rootViewControllerTag)
                                          : that.rootViewControllerTag != null) {
            return false;
        }
        return arguments != null ? arguments.equals(that.arguments) : that.arguments == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with multiplier 31, counting null as 0, so
        // equal infos hash equal.
        int result = rootViewController != null ? rootViewController.hashCode() : 0;
        result = 31 * result + (rootViewControllerTag != null ? rootViewControllerTag.hashCode()
                                                              : 0);
        result = 31 * result + (arguments != null ? arguments.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FragmentInfo{" +
            "rootViewController=" + rootViewController +
            ", rootViewControllerTag='" + rootViewControllerTag + '\'' +
            ", args=" + arguments +
            '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: class, bundle, tag. transient only
        // affects Java serialization, so the arguments are still written.
        dest.writeSerializable(this.rootViewController);
        dest.writeBundle(this.arguments);
        dest.writeString(this.rootViewControllerTag);
    }

    public FragmentInfo(Parcel in) {
        // Fields are read back in write order; the Class object comes back through Java
        // serialization.
        this.rootViewController = (Class) in.readSerializable();
        // The app's own loader is given, so app classes in the arguments can be unparcelled.
        this.arguments = in.readBundle(FragmentInfo.class.getClassLoader());
        this.rootViewControllerTag = in.readString();
    }

    /**
     * The framework uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FragmentInfo> CREATOR = new Parcelable.Creator<FragmentInfo>() {
        @Override
        public FragmentInfo createFromParcel(Parcel source) {
            return new FragmentInfo(source);
        }

        @Override
        public FragmentInfo[] newArray(int size) {
            return new FragmentInfo[size];
        }
    };
}
