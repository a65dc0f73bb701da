package encoding.proto;

/**
 * How an int field is put on the wire; the writer only uses DEFAULT (plain varint).
 */
public enum IntEncoding {
    DEFAULT
}
