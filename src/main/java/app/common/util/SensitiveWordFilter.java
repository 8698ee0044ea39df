/*
 * Detects configured sensitive words in text with a character trie. The word list location comes
 * from the server config; the file is downloaded, read as a JSON string array and built into the
 * trie, and a config event with a different location replaces it. Trie reads and rebuilds all
 * synchronize on lock, so a check sees either the old trie or the new one in full.
 */
package app.common.util;

import android.annotation.SuppressLint;

import com.google.gson.JsonParseException;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import locator.ServiceLocator;

import downloadapi.DownloadApi;

import neg0.AppUtils;

import app.event.ServerConfigEvent;

import org.greenrobot.eventbus.Subscribe;

import app.peltelor.repository.AppConfigLoader;

import com.blankj.utilcode.util.FileIOUtils;

public class SensitiveWordFilter {
    public static SensitiveWordFilter instance;

    /**
     * Each node maps Character children to child nodes and the String key "isEnd" to "1" where a
     * word ends, else "0"; the differing key types keep them apart.
     */
    public HashMap<Object, Object> trie;
    public final Object lock;
    /**
     * Last seen sensitive-word location from the server config, handed to the downloader and later
     * to deleteFileAsync when it changes.
     */
    public String sensitiveWords;

    public static SensitiveWordFilter getInstance() {
        if (instance == null) {
            instance = new SensitiveWordFilter();
        }
        return instance;
    }

    public SensitiveWordFilter() {
        this.lock = new Object();
        this.trie = new HashMap<>();
        this.sensitiveWords = AppConfigLoader.getInstance()
                .getServerConfig()
                .getData()
                .getSensitiveWords();
        if (this.sensitiveWords != null) {
            syncWords(this.sensitiveWords);
        }
        AppConfigLoader.getInstance().getEventBus().register(this);
    }

    // Length walked through the trie from fromIndex, or 0 when no word of at least two chars ends on that path.
    public final int matchAt(String text, int fromIndex, int matchMode) {
        int matchLength = 0;
        synchronized (this.lock) {
            boolean foundEnd = false;
            HashMap<Object, Object> currentNode = this.trie;
            for (int i = fromIndex; i < text.length(); i++) {
                char ch = text.charAt(i);
                HashMap<Object, Object> nextNode = (HashMap<Object, Object>) currentNode.get(ch);
                if (nextNode == null) {
                    break;
                }
                matchLength++;
                currentNode = nextNode;
                if ("1".equals(currentNode.get("isEnd"))) {
                    foundEnd = true;
                    // Mode 0 stops at the first word end, other modes walk on toward the longest
                    // path: with words "a" and "ab" and text "ab", mode 0 stops at length 1 and
                    // returns 0, while mode 1 reaches length 2.
                    if (matchMode == 0) {
                        break;
                    }
                }
            }
            // The length is the whole path walked and can run past the word end: with words "ab"
            // and "abcd", text "abcx" in mode 1 returns 3.
            if (matchLength < 2 || !foundEnd) {
                return 0;
            }
        }
        return matchLength;
    }

    public boolean hasSensitiveWord(String text) {
        return containsSensitive(text, 1);
    }

    public boolean containsSensitive(String text, int matchMode) {
        boolean found = false;
        // Tries every start position and keeps scanning after a hit, returning true if a match
        // starts anywhere.
        for (int i = 0; i < text.length(); i++) {
            if (matchAt(text, i, matchMode) > 0) {
                found = true;
            }
        }
        return found;
    }

    public final void syncWords(String url) {
        ServiceLocator.get(DownloadApi.class)
                .enqueueWithoutSubdir(url, 5, false, null, new DownloadApi.DownloadListener() {
                    @Override
                    public void onSuccess(DownloadApi service, String result) {
                        loadWords(result);
                    }

                    @Override
                    public void onError(DownloadApi service, Throwable throwable) {
                    }
                });
    }

    public final void buildTrie(Set<String> words) {
        synchronized (this.lock) {
            // A fresh map replaces the old trie, so words from an earlier list do not carry over.
            // Words sharing a prefix share nodes, and a word that is a prefix of a longer one
            // keeps its "1" because later insertions only add missing nodes.
            this.trie = new HashMap<>(words.size());
            for (String word : words) {
                HashMap<Object, Object> currentNode = this.trie;
                int wordLen = word.length();
                for (int j = 0; j < wordLen; j++) {
                    char ch = word.charAt(j);
                    HashMap<Object, Object> nextNode = (HashMap<Object, Object>) currentNode.get(ch);
                    if (nextNode == null) {
                        nextNode = new HashMap<>();
                        nextNode.put("isEnd", "0");
                        currentNode.put(ch, nextNode);
                    }
                    currentNode = nextNode;
                    if (j == wordLen - 1) {
                        currentNode.put("isEnd", "1");
                    }
                }
            }
        }
    }

    public final void loadWords(String path) {
        String json = FileIOUtils.readFile2String(path);
        // Null or empty content, or JSON that fails to parse, yields an empty trie that matches
        // nothing; the HashSet drops duplicate words.
        if (json == null || json.length() == 0) {
            buildTrie(new HashSet<>());
        } else {
            String[] wordArray;
            try {
                wordArray = new Gson().fromJson(json, String[].class);
            } catch (JsonParseException e) {
                wordArray = new String[0];
            }
            buildTrie(new HashSet<>(Arrays.asList(wordArray)));
        }
    }

    @Subscribe
    @SuppressLint("CheckResult")
    public void onServerConfigChanged(ServerConfigEvent event) {
        // With an old location stored, it goes to deleteFileAsync first and the new location is
        // applied only when that emits; on failure AppUtils.handleError runs and the old location
        // stays stored.
        if (!Objects.equals(this.sensitiveWords, event.getConfig().getData().getSensitiveWords())) {
            if (this.sensitiveWords != null) {
                ServiceLocator.get(DownloadApi.class)
                        .deleteFileAsync(this.sensitiveWords)
                        .subscribe(str -> applyServerWords(event, str), AppUtils::handleError);
            } else {
                this.sensitiveWords = event.getConfig().getData().getSensitiveWords();
                if (this.sensitiveWords != null) {
                    syncWords(this.sensitiveWords);
                }
            }
        }
    }

    private void applyServerWords(ServerConfigEvent event, Boolean filePath) throws Exception {
        // The Boolean from the deletion is not inspected; a null new location is stored without a
        // download, so the previous trie stays in place.
        this.sensitiveWords = event.getConfig().getData().getSensitiveWords();
        if (this.sensitiveWords != null) {
            syncWords(this.sensitiveWords);
        }
    }
}
