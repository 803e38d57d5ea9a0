package app.bridge;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerImageListener implements AvatarLoadCallback {
    public final int requestId;
    public final BaseNativeModule owner;

    public PlayerImageListener(BaseNativeModule owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    /**
     * Replies on type 8 with "p", the image as Base64 of its PNG bytes, or with "e" when there is
     * no image (no player, no such image, or an unknown image type).
     */
    public void onIconLoaded(Drawable drawable) {
        String png = null;
        if (drawable != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            png = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null value, so only one of the two keys is sent.
            json.putOpt("p", png);
            json.putOpt("e", png == null ? "No image" : null);
        } catch (JSONException e) {
        }
        owner.sendNativeMessage(8, requestId, 0, 0, json);
    }
}
