// Stand-in for the Facebook SDK's access token: the sign-in stand-in issues it, and the current
// one lives in memory (GraphService.seed sets or clears it).
package sdk;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;

    public final String token;
    public final String appId;
    public final String userId;
    public final Set<String> permissions;
    public final long expires;

    public AccessToken(String token, String appId, String userId, Collection<String> permissions, long expires) {
        this.token = token;
        this.appId = appId;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
        this.expires = expires;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
