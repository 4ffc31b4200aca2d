RAC control01.ctl (stand-in database file)
