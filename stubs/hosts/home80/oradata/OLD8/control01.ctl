OLD8 control01.ctl (stand-in database file)
