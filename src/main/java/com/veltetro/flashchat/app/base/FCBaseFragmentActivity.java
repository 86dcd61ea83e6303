package com.veltetro.flashchat.app.base;

/**
 * Base of screens that host fragments. ChasingBaseActivity is already a FragmentActivity (through
 * AppCompatActivity), so this adds nothing to FCBaseActivity.
 */
public class FCBaseFragmentActivity extends FCBaseActivity {
}
