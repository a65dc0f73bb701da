// Stand-in for an enum of a Firebase protobuf schema: a constant with its wire number.
package types;

public class ProtoEnum {
    public final int number;

    public ProtoEnum(int number) {
        this.number = number;
    }
}
