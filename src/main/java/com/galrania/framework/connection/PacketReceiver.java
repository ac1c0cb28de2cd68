/*
 * Smack packet listener, registered by XmppConnection for Message packets only, that turns custom
 * messages into ConnectionManager dispatches. A message counts only if it has a non-empty body and
 * a Jive property named zhongxun whose value is advisoryreply or groupbyreply; these become
 * message types 1 and 2, and everything else is dropped.
 */
package com.galrania.framework.connection;

import android.text.TextUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import com.galrania.framework.util2.LogUtil;

import java.util.Collection;

class PacketReceiver implements PacketListener {
    final XmppConnection xmppConnection;

    PacketReceiver(XmppConnection xmppConnection) {
        this.xmppConnection = xmppConnection;
    }

    @Override
    public void processPacket(Packet packet) {
        try {

            if (packet instanceof Message) {
                Message message = (Message) packet;

                Collection<String> nameSpaces = JivePropertiesManager.getPropertiesNames(message);

                LogUtil.error(XmppConnection.TAG, ">>>" + message.getBody());

                if (null != nameSpaces && nameSpaces.size() > 0) {

                    for (String nameSpace : nameSpaces) {

                        // If a property value is null, toString throws and the outer catch drops
                        // the whole packet, including any properties not yet examined.
                        String flag = JivePropertiesManager.getProperty(message, nameSpace).toString();

                        String content = message.getBody();

                        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(flag)) {
                            continue;
                        }

                        // callback is null once XmppConnection.disconnect has run, so packets that
                        // arrive after that are ignored.
                        if (null == xmppConnection.callback) {
                            continue;
                        }

                        if (!nameSpace.equals("zhongxun")) {
                            continue;
                        }

                        // Example: property zhongxun = advisoryreply with a JSON body calls
                        // dispatchMessage(1, body), which MessageDispatchTask parses as a
                        // ZixunMessageEntity.
                        if (flag.equals("advisoryreply")) {
                            // 1: advisory reply message
                            xmppConnection.callback.dispatchMessage(1, content);
                        } else if (flag.equals("groupbyreply")) {
                            // 2: group-buy reply message
                            xmppConnection.callback.dispatchMessage(2, content);
                        }
                    }

                }
            }

        } catch (Exception e) {

            LogUtil.error("failed to process packet:");
            e.printStackTrace();
        }

    }

}
