/*
 * IQ that asks for stored private XML under the jabber:iq:private namespace, naming the wanted
 * element and its namespace as an empty tag.
 */
package xmpp.push.sns;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.PrivateDataManager;

/**
 * IQ packet that requests private data.
 */
final class PrivateDataRequestIQ extends IQ {
	final PrivateDataManager privateDataManager;

	private final String elementName;
	private final String namespace;

	PrivateDataRequestIQ(PrivateDataManager _privateDataManager, String element,
			String namespaceURI) {
		this.privateDataManager = _privateDataManager;
		elementName = element;
		namespace = namespaceURI;
	}

	@Override
	public final String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<query xmlns=\"jabber:iq:private\">");
		// For example, element "prefs" with namespace "my:ns" gives <prefs xmlns="my:ns"/> inside
		// the query.
		buf.append("<").append(elementName).append(" xmlns=\"").append(namespace).append("\"/>");
		buf.append("</query>");
		return buf.toString();
	}

}
