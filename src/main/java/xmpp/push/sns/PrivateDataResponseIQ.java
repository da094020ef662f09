/*
 * IQ that carries a private-data result: it wraps the data's own XML in a jabber:iq:private query
 * and exposes the data through getPrivateData.
 */
package xmpp.push.sns;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.packet.PrivateData;

/**
 * IQ packet that contains private data responses.
 */
final class PrivateDataResponseIQ extends IQ {
	private PrivateData privateData;

	PrivateDataResponseIQ(PrivateData data) {
		privateData = data;
	}

	@Override
	public final String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<query xmlns=\"jabber:iq:private\">");
		// With null data the query is empty: <query xmlns="jabber:iq:private"></query>.
		if (privateData != null) {
			buf.append(privateData.toXML());
		}
		buf.append("</query>");
		return buf.toString();
	}

	public final PrivateData getPrivateData() {
		return privateData;
	}
}
