// Stand-in for Play Games' other achievement call (codes 9 and up): the achievement id.
package base;

public final class StringCall {
    public final String text;

    public StringCall(String text) {
        this.text = text;
    }
}
