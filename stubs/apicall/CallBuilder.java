// Stand-in for Google Play services' TaskApiCall.Builder.
package apicall;

public final class CallBuilder {
    public Object action;
    public int methodKey;

    public static CallBuilder create() {
        return new CallBuilder();
    }

    public ApiCall build() {
        return new ApiCall(action, methodKey);
    }
}
