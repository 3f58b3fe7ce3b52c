/*
 * Replacement for the appbox HTTP library's request base (com.appbox.retrofithttp.request): runs the call on okhttp
 * and answers the callback on the main looper. Names under localhost resolve to loopback, and the PEM certificate
 * in the system property retrofithttp.trust is trusted besides the platform's.
 */
package com.appbox.retrofithttp.request;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.tls.Certificates;
import okhttp3.tls.HandshakeCertificates;

public abstract class BaseRequest {

    private static OkHttpClient client;
    private static String clientTrust;

    protected final String url;

    BaseRequest(String url) {
        this.url = url;
    }

    abstract Request build();

    public void execute(final SimpleCallBack callBack) {
        client().newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callBack, null, new ApiException(String.valueOf(e.getMessage()), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body().string();
                    if (r.isSuccessful()) {
                        answer(callBack, body, null);
                    } else {
                        answer(callBack, null, new ApiException("HTTP " + r.code() + ": " + body, null));
                    }
                } catch (IOException e) {
                    answer(callBack, null, new ApiException(String.valueOf(e.getMessage()), e));
                }
            }
        });
    }

    private static void answer(SimpleCallBack callBack, String body, ApiException error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callBack.onSuccess(body);
            } else {
                callBack.onError(error);
            }
        });
    }

    /**
     * The client, built again when the trusted certificate setting has changed.
     */
    private static synchronized OkHttpClient client() {
        String pem = System.getProperty("retrofithttp.trust");
        if (client == null || !Objects.equals(pem, clientTrust)) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws java.net.UnknownHostException {
                    if (hostname.equals("localhost") || hostname.endsWith(".localhost")) {
                        return Collections.singletonList(InetAddress.getLoopbackAddress());
                    }
                    return Dns.SYSTEM.lookup(hostname);
                }
            });
            if (pem != null) {
                HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                        .addPlatformTrustedCertificates()
                        .addTrustedCertificate(Certificates.decodeCertificatePem(pem))
                        .build();
                builder.sslSocketFactory(certificates.sslSocketFactory(), certificates.trustManager());
            }
            client = builder.build();
            clientTrust = pem;
        }
        return client;
    }
}
