/*
 * Main menu that starts a screen for each of ten buttons through one shared click handler. onClick
 * picks the target by view id and adds an extra where the screen needs one. The options menu adds
 * one more entry that opens the order list.
 */
package renmetia.wowpets;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import renmetia.wowpets.Account.Profile;
import renmetia.wowpets.BuyAnimal.PetList;
import renmetia.wowpets.Payment.OrderItem;
import renmetia.wowpets.Service.Brooming;
import renmetia.wowpets.Service.Training;
import renmetia.wowpets.shopping.AccessoriesList;
import renmetia.wowpets.shopping.Food;

/**
 * The main menu: one button for each screen. Food takes the category code whose title it shows,
 * Brooming and Training take their title as "knames".
 */
public class MainMenu extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // Each id must exist in activity_main_menu, or findViewById returns null and the
        // setOnClickListener call throws.
        int[] buttons = {R.id.btnPets, R.id.btnPetFood, R.id.btnGroomingSupplies, R.id.btnTreats,
                R.id.btnSupplement, R.id.btnToys, R.id.btnAccessories, R.id.btnGrooming,
                R.id.btnTraining, R.id.btnProfile};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Five named buttons get their own target. The remaining five (pet food, grooming
        // supplies, treats, supplement and toys) fall through to Food.
        int id = view.getId();
        Intent intent;
        if (id == R.id.btnPets) {
            intent = new Intent(this, PetList.class);
        } else if (id == R.id.btnAccessories) {
            intent = new Intent(this, AccessoriesList.class);
        } else if (id == R.id.btnGrooming) {
            intent = new Intent(this, Brooming.class);
            intent.putExtra("knames", "Grooming");
        } else if (id == R.id.btnTraining) {
            intent = new Intent(this, Training.class);
            intent.putExtra("knames", "Training");
        } else if (id == R.id.btnProfile) {
            intent = new Intent(this, Profile.class);
        } else {
            intent = new Intent(this, Food.class);
            // The view's tag is cast to String. A tag of another type throws ClassCastException,
            // and a missing tag sends null as the code.
            intent.putExtra("code", (String) view.getTag());
        }
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mymenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the mybutton item is handled; the super call still runs for every item.
        if (item.getItemId() == R.id.mybutton) {
            startActivity(new Intent(getApplicationContext(), OrderItem.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
