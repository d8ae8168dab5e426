/*
 * Exercises MyFileUtils and SaveFile on the 我的文件 folder at MyFileUtils.path. qurey lists .txt
 * files as type 1 and .png, .jpg and .jpeg files as type 2, including subfolders. qurey2 lists the
 * texts, each paired with a .jpeg of the same base name if there is one. getText decodes a file in
 * its detected charset. SaveFile writes the text beside a copy of the picture, or the text alone
 * in getSDPath() when there is no picture. Callback results come through yes, which turns no()
 * into the string "no".
 */
package com.jt.wenzisaomiao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jt.wenzisaomiao.AppRun;
import com.jt.wenzisaomiao.entity.MyFileEntity;
import com.jt.wenzisaomiao.ui.utils.SaveFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

/** The files of 我的文件: listing, text and picture pairs, charsets, and SaveFile. */
@RunWith(RobolectricTestRunner.class)
public class MyFileUtilsTest {

    /**
     * The saveFile tests count every entry in this folder, so it must hold nothing else when they
     * start.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        AppRun.up();
        dir = new File(MyFileUtils.path);
    }

    @Test
    public void listingKeepsTextsAndPicturesFromSubfoldersAndSkipsOtherFiles() throws Exception {
        // e.apk is another type and is skipped; F.JPG is skipped too, so the extension match is
        // case-sensitive; sub/d.jpeg shows that subfolders are read.
        for (String name : new String[]{"a.txt", "b.png", "c.jpg", "sub/d.jpeg", "e.apk", "F.JPG"}) {
            write(name, "x", StandardCharsets.UTF_8);
        }
        Map<String, Integer> types = new TreeMap<>();
        for (MyFileEntity e : list(l -> MyFileUtils.qurey(null, l))) {
            types.put(e.name, e.type);
        }
        // A TreeMap orders the entries by name, so the string comparison does not depend on
        // listing order.
        assertEquals("{a.txt=1, b.png=2, c.jpg=2, d.jpeg=2}", types.toString());
    }

    @Test
    public void textsArePairedWithTheirPictureByName() throws Exception {
        File picture = write("03-14 09:05:07.jpeg", "x", StandardCharsets.UTF_8);
        write("03-14 09:05:07.txt", "x", StandardCharsets.UTF_8);
        write("03-14 09:06:00.txt", "x", StandardCharsets.UTF_8);
        Map<String, String> pairs = new TreeMap<>();
        for (MyFileEntity e : list(l -> MyFileUtils.qurey2(null, l))) {
            pairs.put(e.name, e.pathPhoto);
        }
        // Two entries, one per text; the picture does not get an entry of its own.
        assertEquals(2, pairs.size());
        // pathPhoto is the absolute path of the .jpeg that shares the base name; a text without
        // such a picture gets null.
        assertEquals(picture.getAbsolutePath(), pairs.get("03-14 09:05:07"));
        assertNull(pairs.get("03-14 09:06:00"));
    }

    @Test
    public void textIsReadInTheCharsetItWasWrittenIn() throws Exception {
        String text = "文字扫描助手识别图片中的文字。\n第二行：保存在我的文件里，可以随时查看和分享。";
        File gbk = write("gbk.txt", text, Charset.forName("GBK"));
        // GBK bytes are detected as GB18030, a superset that decodes them the same way.
        assertEquals("GB18030", MyFileUtils.getFileIncode(gbk));
        assertEquals(text, yes(l -> MyFileUtils.getText(gbk.getPath(), l)));
        // Written with \r\n line ends, the file still reads back equal to the \n text, so getText
        // returns \n line ends.
        File utf8 = write("utf8.txt", text.replace("\n", "\r\n"), StandardCharsets.UTF_8);
        assertEquals(text, yes(l -> MyFileUtils.getText(utf8.getPath(), l)));
        // a missing file gives its path back
        String missing = new File(dir, "gone.txt").getPath();
        assertEquals(missing, yes(l -> MyFileUtils.getText(missing, l)));
    }

    @Test
    public void saveFileKeepsThePictureBesideTheText() throws Exception {
        File scene = new File("src/test/resources/scenes/text.png");
        SaveFile.saveFile("HELLO WORLD", scene.getAbsolutePath());
        AppRun.await("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Expects exactly two entries, the .txt and the .jpeg; the base name is taken from
        // whichever is listed first by cutting off its extension.
        String[] names = dir.list();
        assertEquals(2, names.length);
        String base = names[0].substring(0, names[0].lastIndexOf('.'));
        assertEquals("HELLO WORLD", read(new File(dir, base + ".txt")));
        // The picture bytes are copied unchanged even though the file is renamed to .jpeg.
        assertArrayEquals(Files.readAllBytes(scene.toPath()), Files.readAllBytes(new File(dir, base + ".jpeg").toPath()));
    }

    @Test
    public void saveFileWithoutAPictureKeepsTheTextAlone() throws Exception {
        SaveFile.saveFile("HELLO WORLD", new File(dir, "gone.jpeg").getPath());
        AppRun.await("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only files are counted; the text stands alone with no picture beside it.
        File[] saved = new File(MyFileUtils.getSDPath()).listFiles(File::isFile);
        assertEquals(1, saved.length);
        assertEquals("HELLO WORLD", read(saved[0]));
    }

    private File write(String name, String text, Charset charset) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(charset));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static List<MyFileEntity> list(Consumer<MyFileUtils.MyFileUtilsListner> call) throws Exception {
        // If no() ran, the value is the string "no", and using it as a list throws a
        // ClassCastException.
        return (List<MyFileEntity>) yes(call);
    }

    private static Object yes(Consumer<MyFileUtils.MyFileUtilsListner> call) throws Exception {
        // A one-element array lets the listener hand its value out of the callback.
        Object[] got = new Object[1];
        call.accept(new MyFileUtils.MyFileUtilsListner() {
            @Override
            public void yes(Object object) {
                got[0] = object;
            }

            @Override
            public void no() {
                // "no" is not null, so the wait below also ends when the call reports failure.
                got[0] = "no";
            }
        });
        AppRun.await("callback", () -> got[0] != null);
        return got[0];
    }
}
