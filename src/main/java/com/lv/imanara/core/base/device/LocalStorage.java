/*
 * Moves files in and out of the app's private files directory: it seeds that directory from the
 * bundled "setting" assets, reads and writes text or bytes there, and unpacks a zip stored there
 * into the same directory. exists and readFile join their paths to the files directory by hand,
 * while read, write, writeBinaryFile and the unzip step use openFileInput/openFileOutput, so both
 * refer to the same folder. readFile keeps a process-wide cache of contents keyed by absolute
 * path. None of the writing methods touch that cache, so after changing a file callers must call
 * clearReadFilesCache if readFile should see the new contents.
 */
package com.lv.imanara.core.base.device;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.Toast;

import com.lv.imanara.core.base.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LocalStorage {

    /**
     * Buffer size for unzipping: 32 × 1024 = 32768 bytes per read from the current entry.
     */
    private static final int CHUNK_SIZE = 1024 * 32;
    /**
     * Static cache from absolute file path to the text readFile returned; every caller shares it
     * for as long as the class stays loaded.
     */
    private static HashMap<String, String> readFilesMap = new HashMap<>();

    /**
     * Copies each name listed under the "setting" asset folder to a file of the same name in the
     * files directory, replacing any existing file. An empty or missing listing just logs and
     * returns. The first failing file is logged by name and its error rethrown, so files copied
     * before it stay in place and later ones are never copied.
     */
    public static void copyFromAssets(Context context) throws IOException {
        LogUtil.e("Assetsからローカルストレージへコピー開始");
        AssetManager mgr = context.getApplicationContext().getResources().getAssets();
        String[] list = context.getApplicationContext().getResources().getAssets().list("setting");
        if (list == null || list.length == 0) {
            LogUtil.e("ファイルがありません");
            return;
        }
        for (String item: list) {
            try(InputStream is = mgr.open("setting/" + item);
                FileOutputStream fos = context.getApplicationContext().openFileOutput(item, Context.MODE_PRIVATE)) {
                
                // Streams 4 KiB at a time; write uses the count actually read, so a short last
                // chunk of, say, 1000 bytes writes only those 1000.
                byte[] buffer = new byte[1024 * 4];
                int length;
                while(-1 != (length = is.read(buffer))) {
                    fos.write(buffer, 0, length);
                }
            } catch (IOException e) {
                LogUtil.e("コピー失敗したファイル名：" + item);
                throw e;
            }
        }
    }

    /**
     * Tests whether path, taken relative to the files directory, names an existing file or
     * directory; the readFile cache is not consulted.
     */
    public static boolean exists(Context context, String path) {
        String filePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + path;
        LogUtil.e("チェックするファイル名：" + filePath);
        File check = new File(filePath);
        return check.exists();
    }

    public static void clearReadFilesCache() {
        if (readFilesMap != null) {
            readFilesMap.clear();
        }
    }

    /**
     * Returns the file's text with each line ending turned into a single "\n", including after the
     * last line, so "a\r\nb" becomes "a\nb\n". A non-empty cached entry is returned without
     * touching disk. Any exception, such as a missing file, is logged and swallowed, and the
     * method returns whatever was read so far, often an empty string, without caching it.
     */
    public static String readFile(Context context, String path) {

        StringBuilder file_data = new StringBuilder();
        String file_name = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + path;

        LogUtil.d("読み込むファイル名:" + file_name);

        try {
            // Recreates the map if it is null; clearReadFilesCache only empties it.
            if(readFilesMap == null) {
                readFilesMap = new HashMap<>();
            }
            String existFileData = readFilesMap.get(file_name);

            // An empty cached string counts as a miss, so an empty file is read from disk again on
            // every call.
            if(existFileData != null && existFileData.length() > 0) {
                file_data.append(existFileData);
                return file_data.toString();
            } else {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file_name),"UTF-8"))) {

                    String line;
                    while((line = br.readLine()) != null){
                        file_data.append(line);
                        file_data.append("\n");
                    }
                }
                // Caching happens only after the whole file was read without error.
                readFilesMap.put(file_name, file_data.toString());
            }
        }catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

        return file_data.toString();
    }

    /**
     * Reads a file from the files directory with the platform default charset, ending lines the
     * same way as readFile but bypassing its cache. A missing file shows a toast and returns null
     * instead of throwing; other I/O errors show a toast and are rethrown, so callers must handle
     * both null and IOException.
     */
    public static String read(Context context, String fileName) throws IOException {
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getApplicationContext().openFileInput(fileName)))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line=null;
            while( (line = bufferedReader.readLine() ) != null){
                stringBuilder.append(line).append('\n');
            }
            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            LogUtil.e(e.getMessage());
            Toast.makeText(context,"ファイルが見つかりません", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
            Toast.makeText(context,"書き込みでエラーが発生しました", Toast.LENGTH_SHORT).show();
            throw e;
        }
        return null;
    }

    /**
     * Writes all of data to fileName in the files directory; MODE_PRIVATE replaces any previous
     * contents instead of appending.
     */
    public static void writeBinaryFile(Context context, byte[] data, String fileName) throws Exception {
        try (FileOutputStream fos = context.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write(data, 0, data.length);
        }
    }

    /**
     * Writes data as text with the platform default charset, replacing the file's contents; the
     * readFile cache is left as it was.
     */
    public static void write(Context context, String filename, String data) throws Exception {
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(context.getApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE)))) {
            writer.write(data);
        }
    }

    /**
     * Extracts the zip named fileName, itself stored in the files directory, into that same
     * directory, so each entry overwrites any file at the same relative path.
     */
    public static void deCompress(Context context, String fileName) throws IOException {
        LogUtil.e("端末内のアーカイブを解凍する");
        unzipFile(context.getApplicationContext(), fileName, new File(context.getApplicationContext().getFilesDir() + "/"));
    }

    private static void unzipFile(Context context, String zipFile, File outputDir) throws IOException {

        LogUtil.v("解凍ファイル:" + zipFile);
        LogUtil.v("解凍フォルダ:" + outputDir);

        try (ZipInputStream zis = new ZipInputStream(context.openFileInput(zipFile))){

            // Canonical form of the target folder: the prefix that every entry's resolved path is
            // compared against.
            String destDirPath = outputDir.getCanonicalPath();

            ZipEntry zipEntry;
            while ((zipEntry = zis.getNextEntry()) != null) {

                String filename = zipEntry.getName();
                File newFile = new File(destDirPath, filename);

                LogUtil.d("ZIP内ファイル名：" + filename);

                boolean isDirectory = zipEntry.isDirectory();

                if(isDirectory) {
                    // Reject entries that resolve outside the output folder
                    if (!newFile.getCanonicalPath().startsWith(destDirPath)) {
                        throw new IOException();
                    } else {
                        if (!newFile.exists()) {
                            LogUtil.e("フォルダ作成:" + newFile.getPath());
                            if (newFile.mkdirs()) {
                                LogUtil.e("フォルダ作成成功:" + newFile.getPath());
                            } else {
                                LogUtil.e("フォルダ作成失敗");
                            }
                        }
                    }
                } else {
                    LogUtil.e("ファイル作成:" + filename);

                    // Same containment check as for folders; a failing entry aborts the whole
                    // extraction with an IOException, and entries already written stay in place.
                    if (!newFile.getCanonicalPath().startsWith(destDirPath)) {
                        throw new IOException();
                    } else {
                        // A file already at the entry's path is deleted first and then recreated
                        // from the entry's bytes.
                        if (newFile.exists()) {
                            LogUtil.e("ファイルが既に存在するので削除:" + newFile.getName());
                            newFile.delete();
                        }
                        // Creates the parent folders because a zip may list a file without a
                        // separate entry for its folder.
                        newFile.getParentFile().mkdirs();
                        try (FileOutputStream fos = new FileOutputStream(newFile)){
                            int len;
                            byte[] buffer = new byte[CHUNK_SIZE];
                            // zis.read returns -1 at the end of the current entry, not of the
                            // archive, so each run of this loop copies exactly one entry.
                            while ((len = zis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                        }
                    }
                }
            }
            LogUtil.e("全ファイルコピー完了");
        } catch (FileNotFoundException e) {
            LogUtil.e(e.getMessage());
            Toast.makeText(context,"ファイルが見つかりません", Toast.LENGTH_SHORT).show();
            throw e;
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
            throw e;
        }
    }

    /**
     * Returns a fixed https base path ending in "html/", so a relative page name can be appended
     * directly.
     */
    public static String getLocalStorageURIPathToHTML() {
        return "https://appassets.androidplatform.net/html/";
    }

}
