// Stand-in for Google Sign-In's result converter: a sign-in result to its account.
package signin;

public final class ResultConverter {
    public Object convert(SignInResult result) {
        return result.account;
    }
}
