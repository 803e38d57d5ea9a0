// Stand-in for the Facebook SDK's callback manager interface: activity results go through it.
package sdk;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
