/*
 * An Envelope whose payload type is Object, with no fields or methods of its own.
 */
package app.payload;

import protocol.Envelope;

public class DeviceInfo extends Envelope<Object> {
}
