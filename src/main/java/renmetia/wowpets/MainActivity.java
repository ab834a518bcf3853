package renmetia.wowpets;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import renmetia.wowpets.Database.databasedb;

/**
 * The launcher: a member already stored on this device goes to the main menu, anyone else to
 * the log-in screen.
 */
public class MainActivity extends AppCompatActivity {
    databasedb dbf = new databasedb(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dbf.Countlogin() > 0) {
            startActivity(new Intent(getApplicationContext(), MainMenu.class));
        } else {
            startActivity(new Intent(getApplicationContext(), Login.class));
        }
        finish();
    }
}
