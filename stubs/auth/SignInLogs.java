// Stand-in for Google Sign-In's shared logger.
package auth;

import log.Logger;

public final class SignInLogs {
    public static final Logger logger = new Logger("GoogleSignInCommon");
}
