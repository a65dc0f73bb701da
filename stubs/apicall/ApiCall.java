// Stand-in for Google Play services' TaskApiCall: what to do (action) and the method key.
package apicall;

public final class ApiCall {
    public final Object action;
    public final int methodKey;

    public ApiCall(Object action, int methodKey) {
        this.action = action;
        this.methodKey = methodKey;
    }
}
