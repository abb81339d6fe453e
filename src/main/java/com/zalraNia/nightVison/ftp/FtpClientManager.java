/*
 * Holds, in one process-wide instance, the FTP sessions the screens share; entries are appended or
 * replaced by index, and the list can be read from any thread.
 */
package com.zalraNia.nightVison.ftp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The FTP sessions the screens share; they use slot 0.
 */
public class FtpClientManager {
    private static final FtpClientManager INSTANCE = new FtpClientManager();

    private final List<ClientBean> clientList = new CopyOnWriteArrayList<>();

    public static FtpClientManager getInstance() {
        return INSTANCE;
    }

    public List<ClientBean> getClientList() {
        return clientList;
    }

    public int getClientBeanSize() {
        return clientList.size();
    }

    public void saveClientBean(ClientBean clientBean) {
        clientList.add(clientBean);
    }

    /**
     * The index must already exist; set does not grow the list.
     */
    public void updateClientBean(int index, ClientBean clientBean) {
        clientList.set(index, clientBean);
    }
}
