package n;

import android.app.Activity;

public final class s3_2 implements d8.b_2 {
    public final Activity a;

    public s3_2(Activity a) {
        this.a = a;
    }
}
