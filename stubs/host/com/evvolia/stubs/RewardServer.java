// Stand-in for the game's reward server, on loopback at the address of the app's reward_url. A
// form POST idx=…&gameid=… is answered with the reward waiting for that idx in rewards.properties
// of its data folder (the setting reward.dir), once; after that, or for an unknown idx, with 0.
package com.evvolia.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class RewardServer {
    private final HttpServer mServer;
    private final File mFile;

    private RewardServer(HttpServer server, File file) {
        mServer = server;
        mFile = file;
    }

    public static File defaultDir() {
        return new File(System.getProperty("reward.dir",
                new File(System.getProperty("java.io.tmpdir"), "dominoes-stubs/reward").getPath()));
    }

    /** Starts listening at url's port and path, with the rewards file in dir. */
    public static RewardServer start(String url, File dir) throws IOException {
        URI uri = URI.create(url);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        RewardServer reward = new RewardServer(server, new File(dir, "rewards.properties"));
        server.createContext(uri.getPath(), exchange -> {
            String idx = null;
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&"))
                if (pair.startsWith("idx="))
                    idx = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
            byte[] answer = (reward.claim(idx) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return reward;
    }

    private synchronized String claim(String idx) throws IOException {
        Properties rewards = new Properties();
        if (mFile.exists()) {
            try (InputStream in = new FileInputStream(mFile)) {
                rewards.load(in);
            }
        }
        String amount = idx == null ? null : (String) rewards.remove(idx);
        if (amount == null)
            return "0";
        try (OutputStream out = new FileOutputStream(mFile)) {
            rewards.store(out, null);
        }
        return amount.trim();
    }

    public void stop() {
        mServer.stop(0);
    }
}
