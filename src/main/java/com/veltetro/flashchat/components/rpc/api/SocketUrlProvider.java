/*
 * Builds the socket server list from the loaded resource info, turning each configured host, port
 * and weight into one ServerAddress, in the order they were loaded.
 */
package com.veltetro.flashchat.components.rpc.api;

import com.veltetro.flashchat.components.rpc.http.ResourceInfoLoader;
import com.veltetro.flashchat.components.rpc.http.model.HDResourceInfo;
import com.veltetro.flashchat.components.rpc.http.model.HDSocketUrl;
import com.zenbetra.base.net.tcp.ServerAddress;
import com.zenbetra.base.net.socket.ServerListProvider;

import java.util.ArrayList;
import java.util.List;

public class SocketUrlProvider implements ServerListProvider {


    @Override
    public List<ServerAddress> getServerList() {
        HDResourceInfo resourceInfo = ResourceInfoLoader.load();
        // null, not an empty list, is returned when the resource info or its socket list is
        // missing. A present but empty socket list gives an empty list.
        List<ServerAddress> ret = null;
        if (resourceInfo != null && resourceInfo.getSocket_url() != null) {
            ret = new ArrayList<>();
            for (HDSocketUrl item : resourceInfo.getSocket_url()) {
                ret.add(new ServerAddress(item.host, item.port, item.weight));
            }
        }
        return ret;
    }
}
