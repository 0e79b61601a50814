package app.payload;

import serial.ValueSerializer;

/**
 * Both fields are mutable and stay null until assigned.
 */
public final class PayloadHolder {
    public ValueSerializer serializer;
    public Object[] values;
}
