package xmpp.push.sns;

import xmpp.push.sns.packet.IQ;
import xmpp.push.sns.packet.PrivateData;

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

	/**
	 * Wraps the private data's own XML in a jabber:iq:private query; privateData must be non-null.
	 */
	@Override
	public final String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<query xmlns=\"jabber:iq:private\">");
		buf.append(privateData.toXML());
		buf.append("</query>");
		return buf.toString();
	}

}
