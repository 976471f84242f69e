package com.evravo

import androidx.appcompat.app.AppCompatActivity

// Placeholder until the player issue lands: written by its own task.
class PlayerActivity : AppCompatActivity()
