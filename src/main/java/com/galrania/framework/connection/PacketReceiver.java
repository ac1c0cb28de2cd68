package com.galrania.framework.connection;

import android.text.TextUtils;

import b.b.a.n;
import com.galrania.framework.util2.LogUtil;

import java.util.Collection;

class PacketReceiver implements n {
    final XmppConnection manager;

    PacketReceiver(XmppConnection manager) {
        this.manager = manager;
    }

    @Override
    public void a(b.b.a.c.k packet) {
        try {

            if (packet instanceof b.b.a.c.f) {
                b.b.a.c.f message = (b.b.a.c.f) packet;

                Collection<String> nameSpaces = message.m();

                LogUtil.error(XmppConnection.TAG, ">>>" + message.b());

                if (null != nameSpaces && nameSpaces.size() > 0) {

                    for (String nameSpace : nameSpaces) {

                        String flag = message.h(nameSpace).toString();

                        String content = message.b();

                        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(flag)) {
                            continue;
                        }

                        if (null == manager.callback) {
                            continue;
                        }

                        if (!nameSpace.equals("zhongxun")) {
                            continue;
                        }

                        if (flag.equals("advisoryreply")) {
                            // 1: advisory reply message
                            manager.callback.dispatchMessage(1, content);
                        } else if (flag.equals("groupbyreply")) {
                            // 2: group-buy reply message
                            manager.callback.dispatchMessage(2, content);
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
