Panel panel1 0 0 320 470
ProgressBar progressbar1 10 14 300 10
Label label1 10 30 300 40
Spinner spinner1 10 80 300 48
Button btndownload 10 138 300 48
EditText edittext1 10 196 300 120
Button btncancel 10 326 300 48 Cancel
