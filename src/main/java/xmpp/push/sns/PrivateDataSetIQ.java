/*
 * IQ that stores the given private data by writing its XML inside a jabber:iq:private query
 * element.
 */
package xmpp.push.sns;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.packet.PrivateData;

/**
 * IQ used to set private data.
 */
final class PrivateDataSetIQ extends IQ {
	final PrivateDataManager privateDataManager;

	private final PrivateData privateData;

	PrivateDataSetIQ(PrivateDataManager _privateDataManager, PrivateData pd) {
		this.privateDataManager = _privateDataManager;
		privateData = pd;
	}

	@Override
	public final String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<query xmlns=\"jabber:iq:private\">");
		// There is no null check here, so the data must be non-null when the XML is built.
		buf.append(privateData.toXML());
		buf.append("</query>");
		return buf.toString();
	}

}
