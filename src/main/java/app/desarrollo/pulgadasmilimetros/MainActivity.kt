/*
 * Converts a number between inches and millimeters on a single screen and shows one banner ad.
 * onCreate binds the input field, the result label and the direction spinner, registers the
 * activity as the field's TextWatcher and loads the ad. Each text change runs the conversion in
 * onTextChanged, which reads the spinner's current text to pick the direction. The calcular button
 * handler repeats the same conversion and then hides the keyboard. The options menu opens an
 * external page through an ACTION_VIEW intent.
 */
package app.desarrollo.pulgadasmilimetros

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import java.text.DecimalFormat

class MainActivity : AppCompatActivity(), TextWatcher {
    /**
     * Assigned in onCreate before any listener can fire, so onCreate dereferences these with !!
     * while later callbacks use safe calls.
     */
    private var editTextNumber: EditText? = null
    private var resultTextView: TextView? = null
    private var unitSpinner: Spinner? = null

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        editTextNumber = findViewById(R.id.txt_entrada_numero1)
        resultTextView = findViewById(R.id.tv_resultado)
        unitSpinner = findViewById(R.id.spinner)

        // Every keystroke now triggers onTextChanged, so the result updates live without pressing
        // the button.
        editTextNumber!!.addTextChangedListener(this)

        // The spinner holds these two resource strings in this order. The conversion code compares
        // the selected item's text against fixed literals, so a resource string must equal one of
        // them for a conversion to happen.
        val optionsArray = arrayOf(getString(R.string.pulgada_milimetro), getString(R.string.milimetro_pulgada))
        val adapter = ArrayAdapter(this, R.layout.spinner_item_opciones, optionsArray)
        unitSpinner!!.adapter = adapter

        MobileAds.initialize(this) {}

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Reads the field rather than the s argument; the new text is already in the field when
        // this runs.
        val inputText = editTextNumber?.text.toString()

        // Mensaje al usuario si el campo de entrada está vacío
        if (inputText.isEmpty()) {
            // On empty input the toast appears and the try block skips its work, so the result
            // label keeps its previous value.
            Toast.makeText(this, "Ingrese un número para calcular", Toast.LENGTH_SHORT).show()
        }
        try {
            if (inputText.isNotEmpty()) {
                val number = inputText.toDouble()
                // Keeps at most four decimal places, drops trailing zeros and uses the default
                // locale's decimal separator; for example 10 mm gives 10 / 25.4 = 0.393700…, shown
                // as "0.3937".
                val decimalFormat = DecimalFormat("#.####")
                val result: Double
                var unitSuffix: String

                val selectedOption = "${unitSpinner?.selectedItem}"

                when (selectedOption) {
                    "pulgadas a milimetros", "inches to millimeters" -> {
                        // 25.4 is the number of millimeters in one inch, so 2 inches gives 50.8.
                        result = number * 25.4
                        unitSuffix = " " + getString(R.string.milimetros)
                    }
                    "milimetros a pulgadas", "millimeters to inches" -> {
                        result = number / 25.4
                        unitSuffix = " " + getString(R.string.pulgadas)
                    }
                    else -> {
                        // If the spinner text matches neither pair of literals, the label shows
                        // "0" with no unit.
                        result = 0.0
                        unitSuffix = ""
                    }
                }

                val formattedResult = decimalFormat.format(result)
                resultTextView?.text = "$formattedResult$unitSuffix"
            }
        } catch (e: Exception) {
            Toast.makeText(this, "pon un número!!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    fun calcular (view: View){

        // Runs the same parse, convert and format steps as onTextChanged, then hides the keyboard
        // whether or not parsing succeeded.
        val inputText = editTextNumber?.text.toString()

        // Mensaje al usuario si el campo de entrada está vacío
        if (inputText.isEmpty()) {
            Toast.makeText(this, "Ingrese un número para calcular", Toast.LENGTH_SHORT).show()
        }
        try {
            if (inputText.isNotEmpty()) {
                val number = inputText.toDouble()
                val decimalFormat = DecimalFormat("#.####")
                val result: Double
                var unitSuffix: String

                val selectedOption = "${unitSpinner?.selectedItem}"

                when (selectedOption) {
                    "pulgadas a milimetros", "inches to millimeters" -> {
                        result = number * 25.4
                        unitSuffix = " " + getString(R.string.milimetros)
                    }
                    "milimetros a pulgadas", "millimeters to inches" -> {
                        result = number / 25.4
                        unitSuffix = " " + getString(R.string.pulgadas)
                    }
                    else -> {
                        result = 0.0
                        unitSuffix = ""
                    }
                }

                val formattedResult = decimalFormat.format(result)
                resultTextView?.text = "$formattedResult$unitSuffix"
            }
        } catch (e: Exception) {
            Toast.makeText(this, "pon un número!!", Toast.LENGTH_SHORT).show()
        }
        hideKeyboard()
    }

    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // hideSoftInputFromWindow needs a window token, so nothing is hidden when no view has
        // focus.
        currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    // Menu de tres puntitos
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only item1 starts the external view; any other item shows the failure toast.
        if (item.itemId == R.id.item1){
            Toast.makeText(this, getString(R.string.item1), Toast.LENGTH_SHORT).show()

            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=app.desarrollo.convertidordeunidadescompleto")))
        }else{
            Toast.makeText(this, "No se pudo ejecutar la función", Toast.LENGTH_SHORT).show()
        }
        // The superclass result is returned for every item, including item1 after its intent has
        // started.
        return super.onOptionsItemSelected(item)
    }

}
