// Stand-in for Google Play services' TaskApiCall: what to do (action) and the method key.
package apicall;

public record ApiCall(Object action, int methodKey) {
}
