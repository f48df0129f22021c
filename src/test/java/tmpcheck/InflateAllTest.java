package tmpcheck;

import android.app.Activity;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InflateAllTest {
    @Test
    public void inflate() throws Exception {
        Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        List<String> bad = new ArrayList<>();
        String[] names = new String(java.nio.file.Files.readAllBytes(new File("/tmp/hfull/res/mynames.txt").toPath())).trim().split("\n");
        for (String n : names) {
            int id = a.getResources().getIdentifier(n, "layout", a.getPackageName());
            try {
                LayoutInflater.from(a).inflate(id, null);
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                bad.add(n + ": " + c);
            }
        }
        System.out.println("BAD " + bad.size());
        for (String b : bad) System.out.println("BAD " + b);
    }
}
